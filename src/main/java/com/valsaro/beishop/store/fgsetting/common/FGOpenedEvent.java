package com.valsaro.beishop.store.fgsetting.common;

/**
 * Posted once the fans group feature has been opened, so pages showing its state refresh.
 * Has no fields; only the class itself tells events apart.
 */
public class FGOpenedEvent {
}
