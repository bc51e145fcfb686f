/*
 * Builds a POST request for video upload parameters whose one upsign field encrypts the target
 * path, the file size, a fixed .mp4 suffix and three numbers parsed from the file name. When block
 * is 1, it also sends upload_block and adds the block count and the file's MD5 to the signed text.
 * If parsing fails, the numbers stay 0. If encryption fails, upsign is put as null.
 */
package com.valsaro.minebex.upload.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.model.UpyunParam;
import com.valsaro.minebex.upload.util.UploadConstants;
import com.valsaro.minebex.upload.util.UploadUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import java.io.File;

public class UpyunVideoParamGetRequest extends BaseApiRequest<UpyunParam> {

    public UpyunVideoParamGetRequest(String path, String filePath, int block) {
        setApiMethod("minebex.outer.upyun.media.param.get");
        setRequestType(NetRequest.RequestType.POST);
        int index = 0;
        int count = 0;
        long timestamp = 0L;
        File file = new File(filePath);
        // 文件名以"_"分隔，第1、2、3段分别解析为数值
        try {
            // A name like x_2_5_123456 gives index 2, count 5 and timestamp 123456. A missing or
            // non-numeric part stops parsing, so that value and every one after it stay 0.
            String[] str = file.getName().split("_");
            index = Integer.parseInt(str[1]);
            count = Integer.parseInt(str[2]);
            timestamp = Long.parseLong(str[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String upSign = null;
        // Only block == 1 selects block mode; any other value uses the shorter field list without
        // block count or MD5.
        if (block == 1) {
            mEntityParams.put("upload_block", String.valueOf(block));
            int blocks = UploadUtils.getBlockCount(file, UploadConstants.BLOCK_SIZE); // 块数
            String md5Block = UploadUtils.getFileMd5(file);
            try {
                // The field order here is path, blocks, size, md5, .mp4, count, index, timestamp.
                // That order is part of the signed text, so reordering changes what is sent.
                upSign = SecurityUtils.encrypt(String.format("%s;%d;%d;%s;%s;%d;%d;%d", path, blocks, file.length(), md5Block, ".mp4", count, (index + 0), timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                upSign = SecurityUtils.encrypt(String.format("%s;%d;%s;%d;%d;%d", path, file.length(), ".mp4", count, (index + 0), timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If encryption threw, upSign is still null and is put as null.
        mEntityParams.put("upsign", upSign);
    }

    @Override
    protected String getHost() {
        return "http://api.mall.example/gateway/route";
    }
}
