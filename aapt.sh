#!/usr/bin/env bash
# Part of the build (pom.xml runs it): unpacks the AARs that Maven copied into target/aar, puts their
# classes on the class path, and has Debian's aapt make R and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res) pkgs=()
for scope in main test; do
    dest=target/classes
    if [ $scope = test ]; then dest=target/test-classes; fi
    mkdir -p $dest
    for aar in target/aar/$scope/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $dest; fi
        done
        if [ $scope = main ] && [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.ap_
