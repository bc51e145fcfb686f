package com.valsaro.minebex.compat;

/**
 * Posted on the event bus when the user leaves the app from the home screen, so the customer
 * service page kept open in the background finishes too.
 */
public class ServiceCloseEvent {
}
