package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.CommonData;

/**
 * Answer of deleting one of the user's materials: whether it worked and the message to show.
 */
public class DeleteMaterialModel extends CommonData {
}
