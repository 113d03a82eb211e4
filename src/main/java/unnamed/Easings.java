/*
 * Easing curves as Interpolator objects that map progress t, normally from 0 to 1, to an eased
 * value starting at 0 and ending at 1. In forms start slowly. Out forms mirror them to end slowly.
 * Most InOut forms double t and run an In curve over the first half and an Out curve over the
 * second, each scaled by 0.5. Curves are reached as fields, by name through easingByName, or by
 * position in allEasings.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;

public class Easings {
    public static Interpolator linear = new Interpolator() {
        @Override
        public double interpolate(double t) { return t; }
    };
    public static Interpolator quadIn = new Interpolator() {
        @Override
        public double interpolate(double t) { return t * t; }
    };
    public static Interpolator quadOut = new Interpolator() {
        // Equal to 1 - (1 - t)^2, which is quadIn mirrored; t = 0.5 gives 0.75.
        @Override
        public double interpolate(double t) { return t * (2.0 - t); }
    };
    public static Interpolator quadInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            // Doubling t lets the first half reuse quadIn at half height; t = 0.25 becomes 0.5 and
            // returns 0.125.
            t = t * 2.0;

            if (t < 1.0) {
                return 0.5 * t * t;
            }

            // t = 0.75 becomes 1.5, then 0.5, and returns -0.5 * (0.5 * -1.5 - 1) = 0.875,
            // mirroring the first half.
            t -= 1.0;

            return -0.5 * (t * (t - 2.0) - 1.0);
        }
    };
    public static Interpolator cubicIn = new Interpolator() {
        @Override
        public double interpolate(double t) { return t * t * t; }
    };
    public static Interpolator cubicOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            // The shift gives (t - 1)^3 + 1; t = 0.5 returns -0.125 + 1 = 0.875.
            t -= 1.0;
            return t * t * t + 1.0;
        }
    };
    public static Interpolator cubicInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            t = t * 2.0;

            if (t < 1.0) {
                return 0.5 * t * t * t;
            }

            // The second half now runs from -1 to 0; t = 0.75 becomes -0.5 and returns 0.5 *
            // (-0.125 + 2) = 0.9375.
            t -= 2.0;

            return 0.5 * (t * t * t + 2.0);
        }
    };
    public static Interpolator quartIn = new Interpolator() {
        @Override
        public double interpolate(double t) { return t * t * t * t; }
    };
    public static Interpolator quartOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            t -= 1.0;
            return 1.0 - t * t * t * t;
        }
    };
    public static Interpolator quartInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            t = t * 2.0;

            if (t < 1.0) {
                return 0.5 * t * t * t * t;
            }

            // The even power loses the sign, so it is flipped outside instead; t = 0.75 returns
            // -0.5 * (0.0625 - 2) = 0.96875.
            t -= 2.0;

            return -0.5 * (t * t * t * t - 2.0);
        }
    };
    public static Interpolator quintIn = new Interpolator() {
        @Override
        public double interpolate(double t) { return t * t * t * t * t; }
    };
    public static Interpolator quintOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            t -= 1.0;
            return t * t * t * t * t + 1.0;
        }
    };
    public static Interpolator quintInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            t = t * 2.0;

            if (t < 1.0) {
                return 0.5 * t * t * t * t * t;
            }

            t -= 2.0;

            return 0.5 * (t * t * t * t * t + 2.0);
        }
    };
    public static Interpolator sinIn = new Interpolator() {
        @Override
        public double interpolate(double t) {
            // A quarter cosine period; t = 0.5 gives 1 - cos(pi/4), about 0.293.
            return 1.0 - Math.cos(t * Math.PI / 2.0);
        }
    };
    public static Interpolator sinOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            return Math.sin(t * Math.PI / 2.0);
        }
    };
    public static Interpolator sinInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            return 0.5 * (1.0 - Math.cos(Math.PI * t));
        }
    };
    public static Interpolator expIn = new Interpolator() {
        // 1024^(t - 1) equals 2^(10(t - 1)) and would give 1/1024 at t = 0, so that endpoint
        // returns exactly 0.
        @Override
        public double interpolate(double t) { return t == 0.0 ? 0 : Math.pow(1024.0, t - 1.0); }
    };
    public static Interpolator expOut = new Interpolator() {
        // 1 - 2^(-10t) reaches only 1 - 1/1024 at t = 1, so that endpoint returns exactly 1.
        @Override
        public double interpolate(double t) { return t == 1.0 ? 1 : 1.0f - Math.pow(2.0, -10 * t); }
    };
    public static Interpolator expInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            if (t == 0.0) return 0;
            if (t == 1.0) return 1;
            // t = 0.25 doubles to 0.5 and returns 0.5 * 1024^-0.5 = 0.015625.
            if ((t *= 2.0) < 1.0) return 0.5 * Math.pow(1024.0, t - 1.0);
            return 0.5 * (-Math.pow(2.0, -10.0 * (t - 1.0)) + 2.0);
        }
    };
    public static Interpolator circIn = new Interpolator() {
        // Inputs outside -1 to 1 make the square root argument negative and give NaN.
        @Override
        public double interpolate(double t) { return 1.0 - Math.sqrt(1.0 - t * t); }
    };
    public static Interpolator circOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            t -= 1.0;
            return Math.sqrt(1.0 - t * t);
        }
    };
    public static Interpolator circInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            if ((t *= 2.0) < 1.0) return -0.5 * (Math.sqrt(1.0 - t * t) - 1.0);
            // Java evaluates the left operand first, so t is shifted before it is squared; t =
            // 0.75 becomes -0.5 and returns about 0.933.
            return 0.5 * (Math.sqrt(1.0 - (t -= 2.0) * t) + 1.0);
        }
    };
    public static Interpolator elasticIn = new Interpolator() {
        @Override
        public double interpolate(double t) {
            // The formula alone gives -2^-10 * sin(-5.5 pi) = -1/1024 at t = 0, so the endpoints
            // are returned unchanged.
            if (t == 0.0 || t == 1.0) return t;
            // The power factor grows the swing toward the end while the sine, of period 0.4,
            // carries it above and below zero.
            return -Math.pow(2.0, 10.0 * (t - 1.0)) * Math.sin((t - 1.1) * 5.0 * Math.PI);
        }
    };
    public static Interpolator elasticOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            if (t == 0.0 || t == 1.0) return t;
            return (Math.pow(2.0, -10.0 * t) * Math.sin((t - 0.1) * 5.0 * Math.PI) + 1.0);
        }
    };
    public static Interpolator elasticInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            if (t == 0.0 || t == 1.0) return t;
            if ((t *= 2.0) < 1.0) return -0.5 * Math.pow(2.0, 10.0 * (t - 1.0)) * Math.sin((t - 1.1) * 5.0 * Math.PI);
            return 0.5 * Math.pow(2.0, -10.0 * (t - 1.0)) * Math.sin((t - 1.1) * 5.0 * Math.PI) + 1.0;
        }
    };
    public static Interpolator backIn = new Interpolator() {
        @Override
        public double interpolate(double t) {
            // a sets how far the curve dips below 0; t = 0.5 gives 0.25 * (1.35079 - 1.70158),
            // about -0.088.
            double a = 1.70158;
            return t * t * ((a + 1.0) * t - a);
        }
    };
    public static Interpolator backOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            double a = 1.70158;
            // t is shifted before the rest reads it, so t = 0.5 becomes -0.5 and returns about
            // 1.088, overshooting 1 before settling.
            return (t = (t -= 1.0) * t * ((a + 1.0) * t + a) + 1.0);
        }
    };
    public static Interpolator backInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            double a = 1.70158 * 1.525;
            if ((t *= 2.0) < 1.0) return 0.5 * (t * t * ((a + 1.0) * t - a));
            return 0.5 * ((t -= 2.0) * t * ((a + 1.0) * t + a) + 2.0);
        }
    };
    public static Interpolator bounceIn = new Interpolator() {
        // bounceOut is read only when this runs, so declaring it later in the class causes no
        // initialization problem.
        @Override
        public double interpolate(double t) { return 1.0 - bounceOut.interpolate(1.0 - t); }
    };
    public static Interpolator bounceOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            // Four parabola arcs split at 1/2.75, 2/2.75 and 2.5/2.75; 7.5625 is 2.75 squared, so
            // the first arc reaches 1 at t = 1/2.75.
            if (t < 1 / 2.75) {
                return 7.5625 * t * t;
            } else if (t < 2 / 2.75) {
                // Each later arc is centred in its interval and dips to 0.75, 0.9375 or 0.984375;
                // t = 0.5 returns 0.015625 + 0.75 = 0.765625.
                return 7.5625 * (t -= 1.5 / 2.75) * t + 0.75;
            } else if (t < 2.5 / 2.75) {
                return 7.5625 * (t -= 2.25 / 2.75) * t + 0.9375;
            } else {
                // At t = 1 the offset is 0.125 / 2.75, giving 0.015625 + 0.984375 = 1.
                return 7.5625 * (t -= 2.625 / 2.75) * t + 0.984375;
            }
        }
    };
    public static Interpolator bounceInOut = new Interpolator() {
        @Override
        public double interpolate(double t) {
            // t = 0.25 gives (1 - bounceOut(0.5)) * 0.5 = (1 - 0.765625) * 0.5, about 0.117.
            if (t < 0.5) return bounceIn.interpolate(t * 2.0) * 0.5;
            else return bounceOut.interpolate(t * 2.0 - 1.0) * 0.5 + 0.5;
        }
    };
    /**
     * Double-brace initialization fills an anonymous ObjectMap subclass; each key matches its
     * field's name, so a new curve needs a field and a put here.
     */
    public static ObjectMap<String, Interpolator> easingByName = new ObjectMap<String, Interpolator>() {{
        put("linear", linear); put("quadIn", quadIn); put("quadOut", quadOut);
        put("quadInOut", quadInOut); put("cubicIn", cubicIn); put("cubicOut", cubicOut);
        put("cubicInOut", cubicInOut); put("quartIn", quartIn); put("quartOut", quartOut);
        put("quartInOut", quartInOut); put("quintIn", quintIn); put("quintOut", quintOut);
        put("quintInOut", quintInOut); put("sinIn", sinIn); put("sinOut", sinOut);
        put("sinInOut", sinInOut); put("expIn", expIn); put("expOut", expOut);
        put("expInOut", expInOut); put("circIn", circIn); put("circOut", circOut);
        put("circInOut", circInOut); put("elasticIn", elasticIn); put("elasticOut", elasticOut);
        put("elasticInOut", elasticInOut); put("backIn", backIn); put("backOut", backOut);
        put("backInOut", backInOut); put("bounceIn", bounceIn); put("bounceOut", bounceOut);
        put("bounceInOut", bounceInOut);
    }};
    /**
     * The order differs from easingByName, with the sin group right after linear, so code indexing
     * this array depends on this order.
     */
    public static Interpolator[] allEasings = { linear, sinIn, sinOut, sinInOut,
            quadIn, quadOut, quadInOut, cubicIn, cubicOut, cubicInOut,
            quartIn, quartOut, quartInOut, quintIn, quintOut, quintInOut, expIn,
            expOut, expInOut, circIn, circOut, circInOut, elasticIn, elasticOut,
            elasticInOut, backIn, backOut, backInOut, bounceIn, bounceOut,
            bounceInOut, null, null};
}
