package com.baidu.location.indoor;

import java.util.TimerTask;

/**
 * Timer task that IndoorStepDetector schedules every 30 ms; each run updates its step and heading.
 */
class UpdateDataTask extends TimerTask {
    final IndoorStepDetector owner;

    UpdateDataTask(IndoorStepDetector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateStepAndHeading();
    }
}
