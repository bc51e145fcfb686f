package com.minebex.common.share;

import java.util.List;

/**
 * What one share hands to a {@link com.minebex.common.share.platform.Platform}: the texts, the
 * link and the images (local file paths) to send.
 */
public class ShareInfo {
    public String title;
    public String content;
    public String url;
    public List<String> images;
}
