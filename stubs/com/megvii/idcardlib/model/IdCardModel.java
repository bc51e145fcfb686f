/*
 * Stand-in for Megvii's ID card scan request (com.megvii.idcardlib.model.IdCardModel): which side
 * to scan and the scan screen's options, read from the page's JSON.
 */
package com.megvii.idcardlib.model;

import java.util.HashMap;

public class IdCardModel {
    /** "front" or "back". */
    public String imageSide;
    public HashMap<String, String> extra;
    public boolean showUploadPic;
    public boolean hideForgetIdcard;
}
