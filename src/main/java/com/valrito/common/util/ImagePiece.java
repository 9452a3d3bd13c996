/*
 * Pairs one bitmap piece with its ordinal index; the fields default to 0 and null.
 */
package com.valrito.common.util;

import android.graphics.Bitmap;

/**
 * 图片切割后的对象，记录图片与顺序的关系
 */
public class ImagePiece {
    public int index = 0;
    public Bitmap bitmap = null;
}
