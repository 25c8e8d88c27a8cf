package com.implus.api;

/**
 * Stand-in for the Implus system API's serial port handle.
 */
public class SerialPort {
}
