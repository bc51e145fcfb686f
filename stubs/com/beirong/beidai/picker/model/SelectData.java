/*
 * Stand-in for the loan module's picker request (com.beirong.beidai.picker.model.SelectData),
 * read from the page's JSON: a title and the columns to pick from, each a list of values, with
 * the values selected at first.
 */
package com.beirong.beidai.picker.model;

import java.util.List;

public class SelectData {
    public String title;
    public List<List<Object>> cols;
    public List<Integer> selected;
}
