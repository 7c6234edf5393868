/*
 * Single-method callback that takes a playback position as an int.
 */
package com.welrerel.mathematicss.impl;

public interface PlayerVideoImpl {
    void saveHistory(int currentPosition);
}
