/*
 * Holds one recognition task record with its product, operator, device and store details, and
 * scores that task against its ground truth. Callers must call setEvalResult before
 * setGroundTruth. setEvalResult turns the candidate list into a JSON string. setGroundTruth parses
 * that string back, fills total, top1, top5 and topK, then stores the ground truth as JSON. The
 * nested EvalResult, EvalProduct and GroundTruth types only give that JSON its shape.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import com.alibaba.fastjson.JSON;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class FreshTaskVM extends AbstractVO implements Serializable {

    private static final long serialVersionUID = 1;

    private String requestId;

    private String imageId;

    private String imagePath;

    private String evalResult;

    private String groundTruth;

    private Integer top1;

    private Integer top5;

    private Integer topK;

    private Integer candidateCount;

    private Integer total;

    private Long aiBegin;

    private Long aiEnd;

    private String name;

    private String code;

    private String plu;

    private BigDecimal price;

    private BigDecimal weight;

    private BigDecimal amount;

    private String priceUnit;

    private String operatorNo;

    private String operation;

    private FreshTaskFeedbackType feedbackType;

    private Long productNo;

    private String productVersion;

    private String deviceNo;

    private String licenseNo;

    private String storeNo;

    private String clientMerchantId;

    private String clientStoreId;

    private String clientStoreName;

    private String clientProductType;

    private String clientPosNo;

    private String clientDeviceType;

    private String clientIp;

    /**
     * The object is kept as a fastjson string, and setGroundTruth later parses it back to find the
     * candidate ranks.
     */
    public void setEvalResult(EvalResult evalResult) {
        this.evalResult = JSON.toJSONString(evalResult);
    }

    /**
     * Stores the ground truth and scores the earlier evaluation result against it
     * by locating the ground truth PLU among the candidates.
     */
    public void setGroundTruth(GroundTruth groundTruth) {
        if (this.evalResult == null) {
            throw new IllegalStateException("evalResult should not be null");
        }
        EvalResult evalResult = JSON.parseObject(this.evalResult, EvalResult.class);
        // These defaults mean a miss: the task counts as one scored task, with no top-1 or top-5
        // hit, and a topK of -1 for not found.
        this.total = 1;
        this.top1 = 0;
        this.top5 = 0;
        this.topK = -1;
        // The candidate's index is its rank. A null candidates list throws here.
        for (int i = 0; i < evalResult.getCandidates().size(); i++) {
            EvalProduct product = evalResult.getCandidates().get(i);
            // The comparison starts from the ground truth side, so a null candidate PLU is a
            // non-match, while a null ground truth PLU throws.
            if (groundTruth.getPlu().equals(product.getPlu())) {
                this.topK = i;
                // For example, a match at index 3 gives topK 3, top1 0 and top5 1. Index 0 sets
                // both hits. Index 5 or later sets only topK.
                if (i == 0) {
                    this.top1 = 1;
                    this.top5 = 1;
                } else if (i < 5) {
                    this.top5 = 1;
                }
                // The first match wins, so a duplicate PLU further down never changes topK.
                break;
            }
        }
        // The ground truth is stored last, so it is only saved once scoring has finished without
        // an exception.
        this.groundTruth = JSON.toJSONString(groundTruth);
    }

    @Getter
    @Setter
    public static class EvalResult {
        private List<EvalProduct> candidates;
    }

    @Getter
    @Setter
    public static class EvalProduct {
        private String code;
        private String plu;
        private String name;
        private double confidence;
    }

    @Getter
    @Setter
    public static class GroundTruth {
        private String code;
        private String plu;
        private String name;
        private String requestId;
    }
}
