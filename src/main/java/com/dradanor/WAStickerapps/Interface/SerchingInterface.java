package com.dradanor.WAStickerapps.Interface;

/**
 * Takes the text of MainActivity's search box.
 */
public interface SerchingInterface {
    void SerchingQueryText(String s);
}
