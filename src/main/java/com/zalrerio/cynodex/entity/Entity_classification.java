package com.zalrerio.cynodex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods category of the mall: name, pictures from the server (pic, dark_pic), local icons
 * (home_icon, menu_icon) and the second-level categories in child.
 */
public class Entity_classification implements Serializable {
    private int id;
    private String name;
    private String pic;
    private String dark_pic;
    private int home_icon;
    private int menu_icon;
    private boolean selected;
    /** Starts empty, not null: the left menu reads its size for every row. */
    private List<Entity_classification> child = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDark_pic() {
        return dark_pic;
    }

    public void setDark_pic(String dark_pic) {
        this.dark_pic = dark_pic;
    }

    public int getHome_icon() {
        return home_icon;
    }

    public void setHome_icon(int home_icon) {
        this.home_icon = home_icon;
    }

    public int getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(int menu_icon) {
        this.menu_icon = menu_icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Entity_classification> getChild() {
        return child;
    }

    public void setChild(List<Entity_classification> child) {
        this.child = child;
    }
}
