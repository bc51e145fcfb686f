/*
 * Stand-in for the loan module's licence check for the Megvii scanners
 * (com.beirong.beidai.megvii.IdCardLicenseChecker). The scanner SDK is not part of this build, so
 * there is never a licence: the check fails.
 */
package com.beirong.beidai.megvii;

import android.content.Context;

public class IdCardLicenseChecker {
    public static boolean checkLicense(Context context) {
        return false;
    }
}
