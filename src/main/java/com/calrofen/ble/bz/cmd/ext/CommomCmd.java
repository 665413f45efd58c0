/*
 * Declares an empty public class that has no fields or methods.
 */
package com.calrofen.ble.bz.cmd.ext;

public class CommomCmd {

}
