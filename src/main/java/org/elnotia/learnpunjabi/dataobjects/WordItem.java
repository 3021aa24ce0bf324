/*
 * Holds one word entry: a title and subtitle, plus optional drawable and audio resource ids. Each
 * longer constructor calls the next shorter one, so a field that is not passed keeps Java's
 * default value of 0.
 */
package org.elnotia.learnpunjabi.dataobjects;

public class WordItem {

    private String title;

    private String subTitle;

    /** the drawable resource */
    private int icon;

    /** audio resource */
    private int audioResId;


    /**
     * Here icon and audioResId both stay 0.
     */
    public WordItem(String title, String subTitle){
        this.title = title;
        this.subTitle = subTitle;
    }

    public WordItem(String title, String subTitle, int icon){
        this(title, subTitle);
        this.icon = icon;
    }

    public WordItem(String title, String subTitle, int icon, int audioResId){
        this(title, subTitle, icon);
        this.audioResId = audioResId;
    }

    public String getTitle(){
        return title;
    }

    public int getIcon() { return icon; }

    public String getSubTitle() { return subTitle; }

    public int getAudioResId() { return audioResId; }
}
