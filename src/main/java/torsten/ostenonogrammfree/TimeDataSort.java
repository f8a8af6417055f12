/*
 * Orders CTimerData by ascending play time, shortest first; equal times compare as 0.
 */
package torsten.ostenonogrammfree;

import java.util.Comparator;

class TimeDataSort implements Comparator<CTimerData> {

    @Override
    public int compare(CTimerData o1, CTimerData o2) {
        return (o1._cPlayTimeMs == o2._cPlayTimeMs ? 0 : (o2._cPlayTimeMs > o1._cPlayTimeMs ? -1 : 1)) ;
    }
}
