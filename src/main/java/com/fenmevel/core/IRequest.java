package com.fenmevel.core;

/**
 * One unit of work that SDKConnectorImpl runs on a YLThreadManager worker.
 */
public interface IRequest<T> {

    T execute() throws Exception;
}
