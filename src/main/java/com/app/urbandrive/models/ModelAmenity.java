package com.app.urbandrive.models;

/**
 * An extra offered at checkout (e.g. a child seat): its type id, name, price and whether the
 * customer ticked it.
 */
public class ModelAmenity {
    String id;
    String name;
    double price;
    boolean enable;
    boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
