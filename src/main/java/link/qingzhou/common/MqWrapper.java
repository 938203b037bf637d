/*
 * Subscribes to a message queue and forwards each received text message to an Android Handler.
 * subscribe first fills the connection settings, then asks HttpWorker to create a queue; the queue
 * name comes back asynchronously in the success callback. Only after that name arrives does it
 * open a connection and channel and start consuming. Each delivery is wrapped in a Bundle, sent to
 * the handler, and then acknowledged. The queue name and connection factory are kept on the
 * instance.
 */
package link.qingzhou.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;

import link.qingzhou.common.net.HttpWorker;

public class MqWrapper {
    private final static String TAG = "MqWrapper";
    ConnectionFactory factory = new ConnectionFactory();
    Thread subscribeThread  ;
    String qName = null;

    /**
     * Only sets fields on the shared factory and connects nothing, so it must run before
     * newConnection.
     */
    private void init(){
        factory.setHost("mq.example");
        factory.setPort(15674);
        factory.setVirtualHost("dormitory");
        factory.setUsername("mq_user");
        factory.setPassword("PASSWORD_PLACEHOLDER");

    }

    /**
     * Returns at once; all work happens later in the HttpWorker callback, and delivered messages
     * reach the caller only through the handler.
     */
    void subscribe(final Handler handler){
        init();
        HttpWorker.getInstance().createMq(new HttpWorker.HttpCallback() {
            @Override
            public void onFailure(int errCode, String msg) {
                Log.d(TAG, "创建消息队列失败: "+msg );
            }

            @Override
            public void onSuccess(String responseData) {
                // The response body is taken as the queue name; a null or empty body means no
                // connection is opened and nothing is logged.
                qName = responseData;
                if (qName != null && qName.length() > 0){
                    try {
                        Connection connection = factory.newConnection();

                        final Channel channel = connection.createChannel();

                        // Auto-acknowledge is off, so each message stays unacknowledged until
                        // basicAck below; "android" is the consumer tag.
                        channel.basicConsume(qName, false, "android", new DefaultConsumer(channel) {
                            @Override
                            public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body)
                                    throws IOException {
                                String routingKey = envelope.getRoutingKey();
                                String contentType = properties.getContentType();
                                long deliveryTag = envelope.getDeliveryTag();
                                // Decodes with the platform default charset.
                                String msg = new String(body);
                                Log.d("", "[r] " + msg);

                                Message msgObj = handler.obtainMessage();
                                Bundle bundle = new Bundle();
                                // Receivers read the text from the Bundle under the key "msg".
                                bundle.putString("msg", msg);
                                msgObj.setData(bundle);
                                handler.sendMessage(msgObj);

                                // Acknowledges only after the message was handed to the handler,
                                // so an exception thrown earlier leaves the delivery
                                // unacknowledged.
                                channel.basicAck(deliveryTag, false);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Interrupts subscribeThread only when that field holds a thread.
     */
    protected void destroy() {
        if (subscribeThread != null) {
            subscribeThread.interrupt();
        }
    }
}
