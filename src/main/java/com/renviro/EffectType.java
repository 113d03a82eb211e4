package com.renviro;

/**
 * How a BulletConfig effect name is shown; Particle names a particle effect.
 */
public enum EffectType {
    Particle
}
