package com.valsaro.minebex.account;

/**
 * Posted when the app starts with a user already signed in.
 */
public class AccountLoginEvent {
}
