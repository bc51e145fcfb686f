package com.valsaro.minebex.message.status;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to asking whether chat users are online; no part of it is read by the app.
 */
public class ImStatusModel extends MineBexBaseModel {
}
