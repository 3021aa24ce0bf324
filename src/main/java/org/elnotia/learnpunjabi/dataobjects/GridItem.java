/*
 * Reuses WordItem's icon slot to hold a colour resource, which getColour hands back for
 * GridAdapter to paint behind the tile.
 */
package org.elnotia.learnpunjabi.dataobjects;

/**
 * A grid tile: a WordItem whose picture is a colour resource, painted behind the tile's text.
 */
public class GridItem extends WordItem {

    public GridItem(String title, String subTitle, int colour, int audioResId){
        super(title, subTitle, colour, audioResId);
    }

    /** the colour resource */
    public int getColour() { return getIcon(); }
}
