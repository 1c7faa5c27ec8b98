/*
 * Keeps a sliding window of the most recent double samples, capped at size, and reports their mean
 * and median over whatever the window holds at the moment of the call.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Stats
{
    private final Queue<Double> fifo;
    private final int size;

    public Stats(int size) {
        this.size = size;
        fifo = new LinkedList<Double>();
    }

    public void clear(){
        fifo.clear();
    }

    public void add(double x) {
        fifo.add(x);
        // Drops from the head, so with size 3 and inputs 1, 2, 3, 4 the window ends as 2, 3, 4; a
        // size of zero or less leaves it empty.
        while (fifo.size() > size) {
            fifo.remove();
        }
    }

    public double mean() {
        double sum = 0.0;
        for (double x : fifo) {
            sum += x;
        }
        // An empty window gives 0.0 / 0, which is NaN.
        return sum / fifo.size();
    }

    public double median() {
        List<Double> sortedList = new ArrayList<Double>(fifo);
        Collections.sort(sortedList);
        return sortedList.size() % 2 == 1 ? sortedList.get(sortedList.size() / 2) : 
            (sortedList.get(sortedList.size() / 2) + sortedList.get(sortedList.size() / 2 - 1)) / 2;
    }
}
