package com.fenmevel.core.enums;

/**
 * What a verification code is for.
 */
public enum VerifyEnum {
    LOGIN, BIND_PHONe, UN_BIND_PHONE, FORGET_PASSWOR
}
