package com.calrofen.ble.base.model;

/**
 * A report the device sends by itself, such as a test result.
 */
public class BaseReport {
}
