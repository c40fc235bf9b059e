package com.fenmevel.core.enums;

/**
 * How a verification code is delivered.
 */
public enum DriveEnum {
    MOBILE
}
