/*
 * Holds named tuning values, each with a default and a plain getter and setter. The one link
 * between fields is singledog and Scales: setSingledog with a nonzero value forces Scales to -1,
 * and setScales is then ignored until singledog is zero again. Call order therefore matters, since
 * a Scales value set before switching to single mode is lost and is not restored when switching
 * back.
 */
package com.torviNor;

public class SiftParData {

    /**
     * Any nonzero value acts as single mode in the setters, not only 1.
     */
    private int singledog               = 0 ;//0: multiple-dog   1:single-dog
    private float sigmaRatio            = 1.26f;
    private int Key2_OctaveMax          = 2;
    private int increase_ratio          = 2;
    private int sqrt_grad               = 2;
    private int epipolar_filtering      = 1;
    private int maxkey2points           = 800;
    private int OctaveMax               = 100000 ;
    private int DoubleImSize            = 0;
    private int order                   = 3 ;
    private float InitSigma             = 1.6f ;
    private int BorderDist              = 5 ;
    /**
     * Default 3; overwritten with -1 by setSingledog with a nonzero value, so readers of getScales
     * must expect -1 in single mode.
     */
    private int Scales                  = 3 ;
    private float PeakThresh            = 12.0f;
    private float EdgeThresh            = 0.06f ;
    private float EdgeThresh1           = 0.08f ;
    private int OriBins                 = 36 ;
    private float OriSigma              = 1.5f ;
    private float OriHistThresh         = 0.8f ;
    private float MaxIndexVal           = 0.2f ;
    private int MagFactor               = 3 ;
    private float IndexSigma            = 1.0f ;
    private int IgnoreGradSign          = 0 ;
    private float MatchRatio            = 0.9f ;
    private float MatchXradius          = 1000000f ;
    private float MatchYradius          = 1000000f ;
    private int noncorrectlylocalized   = 0;

    /**
     * These two have no private modifier, so code in the same package can read or write them
     * directly as well as through the getters.
     */
    int mode_value_orsa = 2 ;
    int maxniter = 2000 ;

    public int getBorderDist() {
        return BorderDist;
    }

    public int getDoubleImSize() {
        return DoubleImSize;
    }

    public float getEdgeThresh() {
        return EdgeThresh;
    }

    public float getEdgeThresh1() {
        return EdgeThresh1;
    }

    public int getEpipolar_filtering() {
        return epipolar_filtering;
    }

    public int getIgnoreGradSign() {
        return IgnoreGradSign;
    }

    public int getIncrease_ratio() {
        return increase_ratio;
    }

    public float getIndexSigma() {
        return IndexSigma;
    }

    public float getInitSigma() {
        return InitSigma;
    }

    public int getKey2_OctaveMax() {
        return Key2_OctaveMax;
    }

    public int getMagFactor() {
        return MagFactor;
    }

    public float getMatchRatio() {
        return MatchRatio;
    }

    public float getMatchXradius() {
        return MatchXradius;
    }

    public float getMatchYradius() {
        return MatchYradius;
    }

    public float getMaxIndexVal() {
        return MaxIndexVal;
    }

    public int getMaxkey2points() {
        return maxkey2points;
    }

    public int getMaxniter() {
        return maxniter;
    }

    public int getMode_value_orsa() {
        return mode_value_orsa;
    }

    public int getNoncorrectlylocalized() {
        return noncorrectlylocalized;
    }

    public int getOctaveMax() {
        return OctaveMax;
    }

    public int getOrder() {
        return order;
    }

    public int getOriBins() {
        return OriBins;
    }

    public float getOriHistThresh() {
        return OriHistThresh;
    }

    public float getOriSigma() {
        return OriSigma;
    }

    public float getPeakThresh() {
        return PeakThresh;
    }

    public int getScales() {
        return Scales;
    }

    public float getSigmaRatio() {
        return sigmaRatio;
    }

    public int getSingledog() {
        return singledog;
    }

    public int getSqrt_grad() {
        return sqrt_grad;
    }

    /**
     * Setters store the value unchecked; only setScales and setSingledog do more than assign.
     */
    public void setBorderDist(int borderDist) {
        BorderDist = borderDist;
    }

    public void setDoubleImSize(int doubleImSize) {
        DoubleImSize = doubleImSize;
    }

    public void setEdgeThresh(float edgeThresh) {
        EdgeThresh = edgeThresh;
    }

    public void setEdgeThresh1(float edgeThresh1) {
        EdgeThresh1 = edgeThresh1;
    }

    public void setEpipolar_filtering(int epipolar_filtering) {
        this.epipolar_filtering = epipolar_filtering;
    }

    public void setIgnoreGradSign(int ignoreGradSign) {
        IgnoreGradSign = ignoreGradSign;
    }

    public void setIncrease_ratio(int increase_ratio) {
        this.increase_ratio = increase_ratio;
    }

    public void setIndexSigma(float indexSigma) {
        IndexSigma = indexSigma;
    }

    public void setInitSigma(float initSigma) {
        InitSigma = initSigma;
    }

    public void setKey2_OctaveMax(int key2_OctaveMax) {
        Key2_OctaveMax = key2_OctaveMax;
    }

    public void setMagFactor(int magFactor) {
        MagFactor = magFactor;
    }

    public void setMatchRatio(float matchRatio) {
        MatchRatio = matchRatio;
    }

    public void setMatchXradius(float matchXradius) {
        MatchXradius = matchXradius;
    }

    public void setMatchYradius(float matchYradius) {
        MatchYradius = matchYradius;
    }

    public void setMaxIndexVal(float maxIndexVal) {
        MaxIndexVal = maxIndexVal;
    }

    public void setMaxkey2points(int maxkey2points) {
        this.maxkey2points = maxkey2points;
    }

    public void setMaxniter(int maxniter) {
        this.maxniter = maxniter;
    }

    public void setMode_value_orsa(int mode_value_orsa) {
        this.mode_value_orsa = mode_value_orsa;
    }

    public void setNoncorrectlylocalized(int noncorrectlylocalized) {
        this.noncorrectlylocalized = noncorrectlylocalized;
    }

    public void setOctaveMax(int octaveMax) {
        OctaveMax = octaveMax;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOriBins(int oriBins) {
        OriBins = oriBins;
    }

    public void setOriHistThresh(float oriHistThresh) {
        OriHistThresh = oriHistThresh;
    }

    public void setOriSigma(float oriSigma) {
        OriSigma = oriSigma;
    }

    public void setPeakThresh(float peakThresh) {
        PeakThresh = peakThresh;
    }

    /**
     * While singledog is nonzero the call returns early and leaves Scales at -1; for example
     * setSingledog(1) then setScales(4) keeps Scales at -1, and setScales(4) then setSingledog(1)
     * also ends at -1.
     */
    public void setScales(int scales) {
        if(singledog != 0)  return ;
        Scales = scales;
    }

    public void setSigmaRatio(float sigmaRatio) {
        this.sigmaRatio = sigmaRatio;
    }

    /**
     * The value is stored before the check, and Scales changes only for a nonzero value:
     * setSingledog(0) leaves Scales as it was, so after a trip to single mode it stays -1 until
     * setScales is called again. There is no range check, so any int is accepted.
     */
    public void setSingledog(int singledog) {
        this.singledog = singledog;
        if(singledog != 0) this.Scales = -1 ;
    }

    public void setSqrt_grad(int sqrt_grad) {
        this.sqrt_grad = sqrt_grad;
    }


}
