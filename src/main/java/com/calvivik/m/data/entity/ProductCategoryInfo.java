/*
 * Serializable holder for a product category's id, name and product count, plus a selection index
 * that the code reads and writes through plain getters and setters.
 */
package com.calvivik.m.data.entity;

import java.io.Serializable;

public class ProductCategoryInfo implements Serializable
{
    private int Id;
    private String Name;
    private int ProductCount;
    /**
     * Starts at -1 and stays there until setCurrentSelectedIndex is called.
     */
    private int currentSelectedIndex = -1;

    public int getId()
    {
        return Id;
    }

    public void setId(int id)
    {
        Id = id;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public int getProductCount()
    {
        return ProductCount;
    }

    public void setProductCount(int productCount)
    {
        ProductCount = productCount;
    }

    public int getCurrentSelectedIndex()
    {
        return currentSelectedIndex;
    }

    public void setCurrentSelectedIndex(int currentSelectedIndex)
    {
        this.currentSelectedIndex = currentSelectedIndex;
    }
}
