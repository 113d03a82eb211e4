package com.renviro;

/**
 * Bullet kinds; BulletConfig.type holds one of these values.
 */
public enum BulletType {
    CurveBullet,//曲线子弹
    LinearBullet,//直线子弹
    PoisonBullet,//毒
    BombBullet,//爆炸
    FreezeBullet//冰冻
}
