package com.jalletor.taxwen.traintickets.Utils.Teamslucent.impl;

/**
 * Both callbacks carry a type string naming the finished task, so one listener can serve several
 * tasks.
 */
public interface ITaskFinishListener
{
	/**
	 * 任务执行成功
	 * 
	 * @param result 执行成功返回的结果参数
	 * */
	public void onSuccess(String type, Object result);

	/**
	 * 任务执行失败
	 * 
	 * @param errorMsg 执行失败返回的错误信息 
	 * */
	public void onFail(String type, String errorMsg);
}
