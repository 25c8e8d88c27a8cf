package com.mitator.recognition.config;

/**
 * Marks a class whose public members are called from native code or by reflection and must keep
 * their names.
 */
public interface KeepPublic {
}
