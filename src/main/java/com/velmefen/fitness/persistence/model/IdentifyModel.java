/*
 * Integer constants for the user's identity mode; IDETITY is negative, outside the 0 to 4 range of
 * the other codes.
 */
package com.velmefen.fitness.persistence.model;

/**
 * 记录身份状态
 * 
 */
public class IdentifyModel {
    public static final int IDETITY = -322;//身份识别
    public static final int NORMAL = 0;
    public static final int PREGNANCY_BABY = 1;   //已怀孕
    public static final int PREGNANCY_PREPARE = 2; //备孕
    public static final int MOTHIER = 3;
    public static final int WEIGHT_LOSS_MODE = 4;//瘦身
}
