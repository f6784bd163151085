package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Part of a small working replacement for the CrystalRangeSeekbar library, which no registry here
 * serves. Told the bar's value when it changes.
 */
public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
