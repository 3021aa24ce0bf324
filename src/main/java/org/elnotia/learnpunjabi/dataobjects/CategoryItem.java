package org.elnotia.learnpunjabi.dataobjects;

public class CategoryItem {

    /** Title of the category */
    private String title;

    /** Image ID of the image for the category */
    private int icon;

    /**
     * Class of the activity the category opens; the adapter builds its launch Intent from it.
     */
    private Class activityToOpen;

    public CategoryItem(String title, int icon, Class activityToOpen){
        this.title = title;
        this.icon = icon;
        this.activityToOpen = activityToOpen;
    }

    public String getTitle(){
        return title;
    }
    public int getIcon(){
        return icon;
    }
    public Class getActivityToOpen(){
        return activityToOpen;
    }
}
