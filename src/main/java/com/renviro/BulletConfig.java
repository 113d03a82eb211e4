/*
 * Describes a bullet: its kind, its flight and hit effects with their effect types, and a chase
 * flag.
 */
package com.renviro;

public class BulletConfig {
    public BulletType type;
    public EffectType effectType;
    public String effect;
    public EffectType hitEffectType;
    public String hitEffect;
    public boolean isChase;
}
