package com.valsaro.beishop.bdbase.sharenew.model;

/**
 * A text offered for copying in the share board, and whether it is the one chosen.
 */
public class TextCopyModel {
    public String copyContent;
    public boolean isSelect;
}
