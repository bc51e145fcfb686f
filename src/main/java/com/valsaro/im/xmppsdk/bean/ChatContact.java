package com.valsaro.im.xmppsdk.bean;

/**
 * A chat partner as the server describes them, kept by ConversationDao.
 */
public class ChatContact {
    private String mUid;
    private String mNick;
    private String mAvatar;
    private boolean isOfficial;
    private int sType;
    private int scene;
    private String signature;
    private Verbose mVerbose;
    private Verification mVerification;

    /**
     * Extra settings of the partner's shop.
     */
    public static class Verbose {
        private int mOpenChildAccount;

        public int getmOpenChildAccount() {
            return mOpenChildAccount;
        }

        public void setmOpenChildAccount(int mOpenChildAccount) {
            this.mOpenChildAccount = mOpenChildAccount;
        }
    }

    /**
     * The partner's verification: a type above 0 means verified.
     */
    public static class Verification {
        private int vType;
        private String vText;

        public Verification(int vType, String vText) {
            this.vType = vType;
            this.vText = vText;
        }

        public int getvType() {
            return vType;
        }

        public String getvText() {
            return vText;
        }
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmNick() {
        return mNick;
    }

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public void setmAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getsType() {
        return sType;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Verbose getmVerbose() {
        return mVerbose;
    }

    public void setmVerbose(Verbose mVerbose) {
        this.mVerbose = mVerbose;
    }

    public Verification getmVerification() {
        return mVerification;
    }

    public void setmVerification(int type, String text) {
        this.mVerification = new Verification(type, text);
    }

    /**
     * Whether the partner's shop has sub-accounts open.
     */
    public boolean isOpenChildAccout() {
        return mVerbose != null && mVerbose.getmOpenChildAccount() == 1;
    }
}
