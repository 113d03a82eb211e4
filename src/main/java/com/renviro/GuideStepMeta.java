/*
 * Plain record for one guide step: next step, order and type strings, a GuideTag, text with
 * language variants, animation, model, float offset and size arrays, and a save tag.
 */
package com.renviro;

import unnamed.GuideTag;

public class GuideStepMeta {
    public int next;
    public String orderType;
    public String order1;
    public String order2;
    public String type;
    public GuideTag tag;
    public String text;
    public String text_es;
    public String text_fr;
    public String text_ja;
    public String text_ko;
    public String text_pt;
    public String text_de;
    public String animation;

    public String model;
    public float[] headOffset;
    public float[] maskOffset;
    public float[] maskSize;
    public int saveTag;
}
