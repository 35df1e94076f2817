package com.talvolio.app.xeniamobi.view.interfaces;

/**
 * Interface to handle the weight update from the device.
 */
public interface WeighingMachineInterface {
    /**
     * Handle the updated weight from the connected weighing machine.
     *
     * @param weight - updated weight from the connected weighing machine
     */
    void onWeightUpdated(Double weight);
}
