/*
 * Single callback receiving the outcome of a global jump as an untyped object.
 */
package com.velmefen.fitness.component.listener;

public interface IGlobalJumpListener {

    /**
     * 回调结果
     * @param obj 回调参数，视具体情况而定，可以是 HttpResult、Intent
     */
    void onJumpResult(Object obj);
}
