/*
 * Callback interface with separate methods receiving a string on success or on error.
 */
package com.obromex.natefitness.service;

public interface INetworkResponse {

    public void onSuccess(String result);

    public void onError(String error);

}
