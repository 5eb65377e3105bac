/*
 * Implemented by objects that take a news event through apply, with an untyped parameter.
 */
package com.nd.social.component.news.events;

/**
 * 接收新闻事件的对象
 */
public interface IEventApplyer {

    void apply(Object params);
}
