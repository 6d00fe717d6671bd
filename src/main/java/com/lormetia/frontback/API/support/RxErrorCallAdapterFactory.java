/*
 * Wraps the stock RxJava call adapter: the delegate builds each Observable, then onErrorResumeNext
 * replaces any failure with a converted RetrofitError. HTTP failures are logged with their
 * response details and converted from the response; other errors are converted by type.
 */
package com.lormetia.frontback.API.support;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.error.RetrofitError;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * A {@link retrofit2.CallAdapter.Factory} which decorates an rx adapter-produced {@link
 * rx.Observable} such that any error flowing through it is converted to an {@link RetrofitError}.
 */
public class RxErrorCallAdapterFactory extends CallAdapter.Factory {

  private final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.create();

  private RxErrorCallAdapterFactory() { }

  public static CallAdapter.Factory create() {
    return new RxErrorCallAdapterFactory();
  }

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    // Wraps the RxJava factory's adapter for this return type and keeps the Retrofit instance so
    // HTTP errors can be converted from their responses.
    return new ErrorHandlingCallAdapter<>(retrofit, rxFactory.get(returnType, annotations, retrofit));
  }

  private static class ErrorHandlingCallAdapter<R, T> implements CallAdapter<R, T> {

    private final Retrofit retrofit;
    private final CallAdapter<R, T> delegate;

    ErrorHandlingCallAdapter(Retrofit retrofit, CallAdapter<R, T> delegate) {
      this.retrofit = retrofit;
      this.delegate = delegate;
    }

    @Override
    public Type responseType() {
      // Reporting the delegate's type keeps response decoding the same as with the plain RxJava
      // adapter.
      return delegate.responseType();
    }

    @Override
    public T adapt(Call<R> call) {
      // Successful items pass through untouched; on failure the stream continues as
      // Observable.error of the converted error, so subscribers receive a RetrofitError in
      // onError.
      return (T) ((Observable) delegate.adapt(call)).onErrorResumeNext(new Func1() {
        @Override
        public Object call(Object o) {
          return errorObservable((Throwable) o);
        }
        public Observable errorObservable(Throwable e) {
          return Observable.error(toApiError(e));
        }
      });
    }

    private RetrofitError toApiError(Throwable e) {
      if (e instanceof HttpException) {
        HttpException exception = (HttpException) e;
        Response response = exception.response();
        try {
          // For a 404 the log starts "Response : code = 404 message = ..." and goes on with the
          // body, error body and raw response; a null response logs "empty response".
          com.crashlytics.android.Crashlytics.log(
              "Response : " + (response != null
                  ? "code = "
                  + response.code()
                  + " message = "
                  + response.message()
                  + " body "
                  + (response.body() != null ? response.body().toString() : null)
                  + " errobody = "
                  + response.errorBody()
                  + " response raw = "
                  + (response.raw() != null ? response.raw().toString() : null)
                  : "empty response"));

          // Takes the request URL from the raw response, or null when there is no response.
          return RetrofitError.fromResponse(
              response != null ? response.raw().request().url().toString() : null, response,
              retrofit);
        } catch (Exception e1) {
          // If logging or conversion throws, the exception is reported as non-fatal and the type
          // checks below run; an HttpException is not an IOException, so it ends up as
          // fromUnexpected.
          ThrowableReporter.reportNonFatal(e1);
        }
      }
      return e instanceof IOException ? RetrofitError.fromNetwork((IOException) e)
          : RetrofitError.fromUnexpected(e);
    }
  }
}
