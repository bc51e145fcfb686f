package com.valsaro.minebex.utils.remind.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/** The server's answer to adding or deleting a reminder; its arrival is the success. */
public class RemindResponseModel extends MineBexBaseModel {
}
