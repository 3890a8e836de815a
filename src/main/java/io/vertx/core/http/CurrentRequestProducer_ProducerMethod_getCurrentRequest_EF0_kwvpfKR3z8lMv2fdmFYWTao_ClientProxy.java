// Client proxy of bean CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_Bean.
package io.vertx.core.http;

import io.netty.handler.codec.DecoderResult;
import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.MultiMap;
import io.vertx.core.net.HostAndPort;
import io.vertx.core.net.SocketAddress;
import io.vertx.core.streams.Pipe;
import io.vertx.core.streams.WriteStream;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collector;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy implements HttpServerRequest, ClientProxy {

    // Only the bean is kept, never a request object. Every call asks the bean's context for the
    // current HttpServerRequest, so one proxy can serve different requests over time.
    private final InjectableBean bean;

    public CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy(String beanId) {
        // The bean identifier is resolved once, and the container must be running when this proxy
        // is created.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private HttpServerRequest arc$delegate() {
        // A call made when the bean's context has no active instance fails inside this lookup,
        // before any request method runs.
        return (HttpServerRequest) ClientProxies.getDelegate(bean);
    }

    @Override
    public Object arc_contextualInstance() {
        // This gives code that holds the proxy access to the actual request object behind it.
        return ClientProxies.getDelegate(bean);
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    public String absoluteURI() {
        return arc$delegate().absoluteURI();
    }

    @Override
    public HostAndPort authority() {
        return arc$delegate().authority();
    }

    @Override
    public HostAndPort authority(boolean a0) {
        return arc$delegate().authority(a0);
    }

    @Override
    public HttpServerRequest bodyHandler(Handler a0) {
        // Fluent setters like this one return the delegate's own result, not this proxy. Further
        // chained calls therefore go to the returned object without resolving through the context
        // again.
        return arc$delegate().bodyHandler(a0);
    }

    @Override
    public Future body() {
        // The body Future comes from the request resolved at this moment, so calling it again
        // later may reach a different request.
        return arc$delegate().body();
    }

    @Override
    public HttpServerRequest body(Handler a0) {
        return arc$delegate().body(a0);
    }

    @Override
    public long bytesRead() {
        // The byte count is read live from the delegate, with nothing counted in the proxy.
        return arc$delegate().bytesRead();
    }

    @Override
    public Future collect(Collector a0) {
        return arc$delegate().collect(a0);
    }

    @Override
    public HttpConnection connection() {
        return arc$delegate().connection();
    }

    @Override
    public int cookieCount() {
        return arc$delegate().cookieCount();
    }

    @Override
    public Map cookieMap() {
        return arc$delegate().cookieMap();
    }

    @Override
    public Set cookies() {
        return arc$delegate().cookies();
    }

    @Override
    public Set cookies(String a0) {
        return arc$delegate().cookies(a0);
    }

    @Override
    public HttpServerRequest customFrameHandler(Handler a0) {
        return arc$delegate().customFrameHandler(a0);
    }

    @Override
    public DecoderResult decoderResult() {
        // Decoder state belongs to the underlying request and is reported as is.
        return arc$delegate().decoderResult();
    }

    @Override
    public HttpServerRequest endHandler(Handler a0) {
        return arc$delegate().endHandler(a0);
    }

    @Override
    public Future end() {
        return arc$delegate().end();
    }

    @Override
    public void end(Handler a0) {
        arc$delegate().end(a0);
    }

    @Override
    public HttpServerRequest exceptionHandler(Handler a0) {
        return arc$delegate().exceptionHandler(a0);
    }

    @Override
    public HttpServerRequest fetch(long a0) {
        // Flow-control calls such as fetch, pause and resume act on whichever request the context
        // yields at call time.
        return arc$delegate().fetch(a0);
    }

    @Override
    public MultiMap formAttributes() {
        return arc$delegate().formAttributes();
    }

    @Override
    public Cookie getCookie(String a0, String a1, String a2) {
        return arc$delegate().getCookie(a0, a1, a2);
    }

    @Override
    public Cookie getCookie(String a0) {
        return arc$delegate().getCookie(a0);
    }

    @Override
    public String getFormAttribute(String a0) {
        return arc$delegate().getFormAttribute(a0);
    }

    @Override
    public String getHeader(String a0) {
        return arc$delegate().getHeader(a0);
    }

    @Override
    public String getHeader(CharSequence a0) {
        return arc$delegate().getHeader(a0);
    }

    @Override
    public String getParam(String a0, String a1) {
        return arc$delegate().getParam(a0, a1);
    }

    @Override
    public String getParam(String a0) {
        return arc$delegate().getParam(a0);
    }

    @Override
    public String getParamsCharset() {
        // The charset getter and setter both go to the delegate, so a value set through one proxy
        // call is seen by the next only if the same request is resolved.
        return arc$delegate().getParamsCharset();
    }

    @Override
    public HttpServerRequest handler(Handler a0) {
        return arc$delegate().handler(a0);
    }

    @Override
    public MultiMap headers() {
        return arc$delegate().headers();
    }

    @Override
    public String host() {
        return arc$delegate().host();
    }

    @Override
    public boolean isEnded() {
        return arc$delegate().isEnded();
    }

    @Override
    public boolean isExpectMultipart() {
        return arc$delegate().isExpectMultipart();
    }

    @Override
    public boolean isSSL() {
        return arc$delegate().isSSL();
    }

    @Override
    public SocketAddress localAddress() {
        return arc$delegate().localAddress();
    }

    @Override
    public HttpMethod method() {
        return arc$delegate().method();
    }

    @Override
    public MultiMap params() {
        return arc$delegate().params();
    }

    @Override
    public MultiMap params(boolean a0) {
        return arc$delegate().params(a0);
    }

    @Override
    public String path() {
        return arc$delegate().path();
    }

    @Override
    public HttpServerRequest pause() {
        return arc$delegate().pause();
    }

    @Override
    public X509Certificate[] peerCertificateChain() throws SSLPeerUnverifiedException {
        // SSLPeerUnverifiedException from the delegate passes straight through to the caller.
        return arc$delegate().peerCertificateChain();
    }

    @Override
    public void pipeTo(WriteStream a0, Handler a1) {
        // The write stream and handler are handed to the delegate unchanged, and piping runs
        // entirely on the underlying request.
        arc$delegate().pipeTo(a0, a1);
    }

    @Override
    public Future pipeTo(WriteStream a0) {
        return arc$delegate().pipeTo(a0);
    }

    @Override
    public Pipe pipe() {
        return arc$delegate().pipe();
    }

    @Override
    public String query() {
        return arc$delegate().query();
    }

    @Override
    public SocketAddress remoteAddress() {
        return arc$delegate().remoteAddress();
    }

    @Override
    public HttpServerResponse response() {
        // The response object returned is the delegate's own, not wrapped in a proxy.
        return arc$delegate().response();
    }

    @Override
    public HttpServerRequest resume() {
        return arc$delegate().resume();
    }

    @Override
    public HttpServerRequest routed(String a0) {
        // This returns the delegate's result, so the route name is recorded on the underlying
        // request.
        return arc$delegate().routed(a0);
    }

    @Override
    public String scheme() {
        return arc$delegate().scheme();
    }

    @Override
    public HttpServerRequest setExpectMultipart(boolean a0) {
        return arc$delegate().setExpectMultipart(a0);
    }

    @Override
    public HttpServerRequest setParamsCharset(String a0) {
        return arc$delegate().setParamsCharset(a0);
    }

    @Override
    public SSLSession sslSession() {
        return arc$delegate().sslSession();
    }

    @Override
    public int streamId() {
        // The stream id and priority are read from the current request's connection through the
        // delegate.
        return arc$delegate().streamId();
    }

    @Override
    public HttpServerRequest streamPriorityHandler(Handler a0) {
        return arc$delegate().streamPriorityHandler(a0);
    }

    @Override
    public StreamPriority streamPriority() {
        return arc$delegate().streamPriority();
    }

    @Override
    public Future toNetSocket() {
        // Socket and WebSocket upgrades run on the delegate. Their Future or handler results
        // belong to the underlying request.
        return arc$delegate().toNetSocket();
    }

    @Override
    public void toNetSocket(Handler a0) {
        arc$delegate().toNetSocket(a0);
    }

    @Override
    public Future toWebSocket() {
        return arc$delegate().toWebSocket();
    }

    @Override
    public void toWebSocket(Handler a0) {
        arc$delegate().toWebSocket(a0);
    }

    @Override
    public HttpServerRequest uploadHandler(Handler a0) {
        return arc$delegate().uploadHandler(a0);
    }

    @Override
    public String uri() {
        return arc$delegate().uri();
    }

    @Override
    public HttpVersion version() {
        // The protocol version is reported live by the request resolved for this call.
        return arc$delegate().version();
    }
}
