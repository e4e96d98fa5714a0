package com.evberio.imageloader;

/**
 * 图片转换处理模型
 */
public enum TransformationMode {
    // 模糊
    BLUR,
    // 圆形裁剪
    CROP_CIRCLE,
    // 圆角裁剪
    ROUND
}
