/*
 * Declares reads and updates against locally stored copies of transponders, news, feedback, tariff
 * options, agreements and user events. Most methods return an rx Observable wrapping a Result,
 * while the clearing and counting methods return plain values or nothing.
 */
package com.selrora.whsdapp.controller.network.event;

import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.FeedbackType;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserAgreement;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.network.Result;

import java.util.List;

import rx.Observable;

public interface ILocalProvider {

    Observable<Result<Boolean>> updateNewsHeader(NewsArticle newsArticle);

    Observable<Result<List<Transponder>>> readLocalTransponders();

    Observable<Result<List<FeedbackType>>> readLocalFeedbackTypes();

    Observable<Result<UserAgreement>> readLocalUserAgreement();

    Observable<Result<List<FeedbackProcess>>> readLocalFeedbackProcesses();

    Observable<Result<Boolean>> updateLocalFeedbackMessageViewedStatus(FeedbackMessage fm, int fields);

    Observable<Result<List<FeedbackMessage>>> readLocalFeedbackMessages(String processMessageId);

    Observable<Result<List<TariffOption>>> readLocalTariffOptions();

    Observable<Result<List<ConnectedTariffModel>>> localConnectedTariffOptions();

    /**
     * Overload of readLocalTariffOptions that looks up a single option by its id instead of
     * returning the whole list.
     */
    Observable<Result<TariffOption>> readLocalTariffOptions(String optionId);

    Observable<Result<Boolean>> updateTransponder(Transponder transponder);

    /**
     * The two clearing methods and the two counting methods are synchronous and return directly
     * instead of through an Observable.
     */
    void clearAllLocalNewsHeader();

    void clearPushParamsLocally();

    /**
     * Returns a boxed Long, whereas countOfLocalTransponders returns a primitive int.
     */
    Long getCountOfLocalNews();

    int countOfLocalTransponders();

    Observable<Result<List<NewsArticle>>> readLocalNewsArticles();

    Observable<Result<NewsArticle>> readLocalNewsArticle(String articleId);

    Observable<Result<List<Plate>>> getPanPlatesForTransponderLocal(Transponder transponder);

    Observable<Result<List<UserEvent>>> readLocalUserEvents();
}
