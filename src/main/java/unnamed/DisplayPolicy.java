/*
 * Chooses a dispatch mode for an event from its source number, using three fixed id sets filled in
 * the constructor.
 */
package unnamed;

import java.util.HashSet;

public class DisplayPolicy implements DispatchModeResolver {
    HashSet<Integer> commonIds = new HashSet<Integer>();
    HashSet<Integer> nowIds = new HashSet<Integer>();
    HashSet<Integer> installDaysIds = new HashSet<Integer>();

    public DisplayPolicy(){
        commonIds.add(216);
        commonIds.add(217);
        commonIds.add(218);
        commonIds.add(511);
        commonIds.add(513);
        nowIds.add(112);
        nowIds.add(113);
        installDaysIds.add(512);
    }

    @Override
    public DispatchMode resolve(AnalyticsEvent event) {
        // A null event gets lazy rather than an exception.
        if (event == null) {
            return DispatchMode.lazy;
        }
        if (commonIds.contains(event.getSource())) {
            return DispatchMode.common;
        }else if (nowIds.contains(event.getSource())) {
            return DispatchMode.now;
        }else if (installDaysIds.contains(event.getSource())) {
            // Source 512 goes common only when install_days is at most 1; an absent value reads as
            // 2 and goes lazy. Sources in none of the sets fall through to common.
            if(event.getParams().getInt("install_days", 2) <= 1){
               return DispatchMode.common;
            }
            return DispatchMode.lazy;
        }
        return DispatchMode.common;
    }
}
