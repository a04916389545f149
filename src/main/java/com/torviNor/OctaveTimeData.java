/*
 * Stores timing for one octave: its start and end values plus three raw lists for per-stage
 * records, with non-static nested classes giving each stage a start and end pair. The nesting puts
 * a list of interpolation records in each find-max/min record, and each interpolation record owns
 * one orientation-histogram record with its own list of make-keypoint records. Because these are
 * inner classes, each one is created through an instance of the class enclosing it, as in
 * octave.new CombineTimeData().
 */
package com.torviNor;

import java.util.ArrayList;

public class OctaveTimeData {

    private long Oct_t_st;
    private long Oct_t_end;
    /**
     * The lists are raw, so any object is accepted; the getters hand out these same lists, so
     * callers fill them in place.
     */
    private ArrayList gclist = new ArrayList();
    private ArrayList comblist = new ArrayList();
    private ArrayList fmnlist = new ArrayList();

    class Gaussian_convolutionTimeData{
        long Gaussian_convolution_t_st;
        long Gaussian_convolution_t_end;

        Gaussian_convolutionTimeData(){}
    }

    class CombineTimeData{
        long Combine_t_st;
        long Combine_t_end;

        CombineTimeData(){}
    }

    class FindMaxMinTimeData{
        long FindMaxMin_t_st;
        long FindMaxMin_t_end;
        long compute_gradient_orientation_t_st;
        long compute_gradient_orientation_t_end;
        ArrayList ikplist = new ArrayList();

        FindMaxMinTimeData(){}

        class InterpKeyPointTimeData{
            long InterpKeyPoint_t_st;
            long InterpKeyPoint_t_end = 0;
            long FitQuadratic_t_st;
            long FitQuadratic_t_end;
            /**
             * Made eagerly, so every interpolation record carries its own orientation-histogram
             * record from construction on.
             */
            AssignOriHistTimeData aoh = new AssignOriHistTimeData();

            InterpKeyPointTimeData(){}

            class AssignOriHistTimeData{
                long AssignOriHist_t_st;
                long AssignOriHist_t_end;
                ArrayList mkplist = new ArrayList();

                AssignOriHistTimeData(){}

                class MakeKeypointTimeData{
                    long MakeKeypoint_t_st;
                    long MakeKeypoint_t_end;

                    MakeKeypointTimeData(){}
                }
            }
        }
    }

    public ArrayList getComblist() {
        return comblist;
    }

    public ArrayList getFmnlist() {
        return fmnlist;
    }

    public ArrayList getGclist() {
        return gclist;
    }

    public long getOct_t_end() {
        return Oct_t_end;
    }

    public long getOct_t_st() {
        return Oct_t_st;
    }

    public void setComblist(ArrayList comblist) {
        this.comblist = comblist;
    }

    public void setFmnlist(ArrayList fmnlist) {
        this.fmnlist = fmnlist;
    }

    public void setGclist(ArrayList gclist) {
        this.gclist = gclist;
    }

    public void setOct_t_end(long oct_t_end) {
        Oct_t_end = oct_t_end;
    }

    public void setOct_t_st(long oct_t_st) {
        Oct_t_st = oct_t_st;
    }
}
