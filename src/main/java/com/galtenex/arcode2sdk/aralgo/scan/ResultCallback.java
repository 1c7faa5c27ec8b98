/*
 * Callback pair that reports either a typed result or an exception.
 */
package com.galtenex.arcode2sdk.aralgo.scan;

public abstract class ResultCallback <ResultType>  {

	public abstract void onSuccess(ResultType result);

	public abstract void onError(Exception e);

}
