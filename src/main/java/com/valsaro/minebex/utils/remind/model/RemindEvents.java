package com.valsaro.minebex.utils.remind.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/** The reminders the user has set, as kept in preferences (JSON). */
public class RemindEvents extends MineBexBaseModel {
    public List<RemindEvent> events = new ArrayList<>();
}
